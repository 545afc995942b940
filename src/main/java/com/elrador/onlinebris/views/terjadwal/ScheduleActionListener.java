/*
 * Turns each schedule-list action into a call on an abstract handler: deleting goes to a
 * confirmation dialog, editing to a selection handler and viewing to a detail screen. Each action
 * comes in a payment form (bill number and description) and a transfer form (destination account,
 * bank and nominal). An implementer writes only the six abstract methods, and the defaults do
 * nothing but hand their arguments on in the same order. Overriding an on* default replaces that
 * hand-off, so its abstract target is then no longer reached from it.
 */
package com.elrador.onlinebris.views.terjadwal;

/**
 * What the schedule list adapters report. The adapters call the on* names; AutotrxActivity
 * implements the others, to which each on* name hands on.
 */
public interface ScheduleActionListener {

    /**
     * The three strings reach showDeleteTransferDialog as transaction id, transfer name and bank
     * name, matched by position only.
     */
    default void onDeleteSchedule(String id, String label, String type) {
        showDeleteTransferDialog(id, label, type);
    }

    /**
     * The same hand-off for payments: the label and type arrive as the payment name and payment
     * number.
     */
    default void onDeleteAutoPayment(String id, String label, String type) {
        showDeletePaymentDialog(id, label, type);
    }

    /**
     * The two onEditSchedule overloads differ only in count, nine strings against eleven, so a
     * caller picks the payment or the transfer form by how many it passes.
     */
    default void onEditSchedule(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String tagihanNo,
                                String tagihanDesc, String lastStatus, String firstDate, String lastDate) {
        onScheduleBasicSelected(schedLabel, typeTrx, srcAccount, srcAccName, tagihanNo, tagihanDesc, lastStatus, firstDate, lastDate);
    }

    default void onEditSchedule(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount,
                                String dstAccName, String bankCodeName, String nominal, String lastStatus, String firstDate, String lastDate) {
        onScheduleExtendedSelected(schedLabel, typeTrx, srcAccount, srcAccName, dstAccount, dstAccName, bankCodeName, nominal, lastStatus, firstDate, lastDate);
    }

    /**
     * Twelve strings select the payment detail; the schedule type, value and last period follow
     * the two dates.
     */
    default void onViewSchedule(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String tagihanNo,
                                String tagihanDesc, String lastStatus, String firstDate, String lastDate, String schedType,
                                String schedValue, String lastPeriode) {
        showPaymentDetail(schedLabel, typeTrx, srcAccount, srcAccName, tagihanNo, tagihanDesc, lastStatus, firstDate, lastDate, schedType, schedValue, lastPeriode);
    }

    /**
     * Fourteen strings select the transfer detail, with the same three trailing schedule fields as
     * the payment view.
     */
    default void onViewSchedule(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount,
                                String dstAccName, String bankCodeName, String schedNominal, String lastStatus, String firstDate,
                                String lastDate, String schedType, String schedValue, String lastPeriode) {
        showTransferDetail(schedLabel, typeTrx, srcAccount, srcAccName, dstAccount, dstAccName, bankCodeName, schedNominal, lastStatus, firstDate, lastDate, schedType, schedValue, lastPeriode);
    }

    void onScheduleBasicSelected(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount,
                                 String dstAccName, String bankCodeName, String schedNominal, String lastStatus);

    void onScheduleExtendedSelected(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount,
                                    String dstAccName, String bankCodeName, String schedNominal, String lastStatus,
                                    String firstDate, String lastDate);

    void showPaymentDetail(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String tagihanNo,
                           String tagihanDesc, String lastStatus, String firstDate, String lastDate, String schedType,
                           String schedValue, String lastPeriode);

    void showTransferDetail(String schedLabel, String typeTrx, String srcAccount, String srcAccName, String dstAccount,
                            String dstAccName, String bankCodeName, String schedNominal, String lastStatus, String firstDate,
                            String lastDate, String schedType, String schedValue, String lastPeriode);

    void showDeletePaymentDialog(String transactionID, String paymentName, String paymentNumber);

    void showDeleteTransferDialog(String transactionID, String transferName, String bankName);
}
