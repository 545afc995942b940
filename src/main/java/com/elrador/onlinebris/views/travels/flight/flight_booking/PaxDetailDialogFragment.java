/*
 * A dialog for editing one passenger's details, reporting the result through PaxDetailListener.
 * onCreateView reads the list position, the PassengerDetail, a birth-date bound, the country list
 * and the route kind from the arguments. For "DOM" it binds a DomesticPaxForm; for "INTL" it binds
 * an IntlPaxForm, which first binds its own DomesticPaxForm for title, name and birth date. The
 * inner forms share the outer fields paxData, paxPosition, domesticPaxForm and intlPaxForm.
 * Pickers are shown with this fragment as target and a request code, and onDateSelected and
 * onSearchResult read that code back from the stored picker to pick the field to fill.
 */
package com.elrador.onlinebris.views.travels.flight.flight_booking;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import app.dialog.PopupDialogFragment;
import app.search.FlightSearchItem;
import app.search.SearchDialog;
import app.format.FlightTextFormatter;
import app.passenger.Country;
import app.travel.core.shared.passenger.PassengerDetail;
import app.passenger.PassengerTypeMapper;
import app.util.DateConverter;
import app.util.PaxAgeDatePickerFragment;
import com.elrador.onlinebris.R;

import java.util.ArrayList;

public class PaxDetailDialogFragment extends PopupDialogFragment
        implements PaxAgeDatePickerFragment.PaxAgeListener, SearchDialog.SearchListener {

    /**
     * Passed as "curr_date" to the birth-date picker; the "date_edge" argument replaces it.
     */
    private String edgeDate = "";

    /**
     * Defaults to the international layout when there are no arguments; a value other than "DOM"
     * or "INTL" binds no form at all.
     */
    private String flightRoute = "INTL";

    private PaxDetailListener paxListener;

    /**
     * The last search dialog shown; its target request code tells onSearchResult whether the
     * result is nationality (1) or passport issuer (2).
     */
    private SearchDialog listPicker;

    /**
     * The last date picker shown; each opening replaces it, so onDateSelected always reads the
     * code of the current picker.
     */
    private PaxAgeDatePickerFragment datePicker;

    private Button saveButton;

    private LinearLayout intlLayout;

    /**
     * This passenger's index in the caller's list, echoed back in every save and cancel callback.
     */
    private int paxPosition = 0;

    /**
     * Must be set before a form binds, because the form getters read it without a null check.
     */
    private PassengerDetail paxData = null;

    private DomesticPaxForm domesticPaxForm;

    private IntlPaxForm intlPaxForm;

    private ArrayList<Country> countries = new ArrayList<>();

    /**
     * Search rows built from countries on the first search and reused by later ones.
     */
    private ArrayList<FlightSearchItem> countryItems = new ArrayList<>();

    private ArrayAdapter<String> spinnerAdapter;

    /**
     * The date is joined with hyphens exactly as the picker reports it, without zero padding, and
     * each setter then parses it as "yyyy-MM-dd". Code 1 still works on the international route
     * because IntlPaxForm.bindViews also creates domesticPaxForm.
     */
    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        // 1: birth date picker, 2: passport expiry picker
        switch (datePicker.getTargetRequestCode()){
            case 1:
                domesticPaxForm.setPaxBirthDate(""+year+"-"+monthOfYear+"-"+dayOfMonth);
                break;
            case 2:
                intlPaxForm.setPaxPassExp(""+year+"-"+monthOfYear+"-"+dayOfMonth);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host context that implements the interface is used directly, otherwise getTargetFragment() is
            // cast. A failed cast is rethrown with a readable message.
            paxListener = context instanceof PaxDetailListener ?
                    (PaxDetailListener) context : (PaxDetailListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement DialogPaxDetailListener");
        }
    }

    /**
     * Both codes fill fields that exist only in IntlPaxForm, which is the only form that opens the
     * search dialog.
     */
    @Override
    public void onSearchResult(FlightSearchItem selectedItem, String contextKey) {
        if (listPicker.getTargetRequestCode()==1){
            intlPaxForm.setPaxNation(selectedItem.getLabel());
        }else if (listPicker.getTargetRequestCode()==2){
            intlPaxForm.setPaxPassIssued(selectedItem.getLabel());
        }
    }

    /**
     * onPaxSaved gets every field as a string; domestic saves pass empty strings for the four
     * passport fields.
     */
    public interface PaxDetailListener {
        void onPaxCancelled(int paxPosition);

        void onPaxSaved(String paxtitle, String passType, String paxName, String paxBirthDate,
                        String paxNation, String paxPassNum, String paxPassIssued,
                        String paxPassExp, int paxPosition);
    }

    /**
     * The title names the passenger type only when paxData is present. The close icon just reports
     * a cancellation with the position and leaves dismissing the dialog to the listener.
     */
    private void setupToolbar(View view){
        TextView tvTitle = view.findViewById(R.ViewIds.tv_tb_dialog_title);
        ImageView ivClose = view.findViewById(R.ViewIds.iv_tb_dialog_btn_close);

        if (paxData!=null){
            String phrase = "Detail Penumpang "+
                    new PassengerTypeMapper().translatePassengerType(paxData.getPaxType());
            tvTitle.setText(phrase);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paxListener.onPaxCancelled(paxPosition);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.travel_dialog_pax_detail, container, false);

        intlLayout = view.findViewById(R.ViewIds.layout_pax_international);
        saveButton = view.findViewById(R.ViewIds.btn_save_pg);



        // Each key found here replaces the field's default, including the route that picks the
        // form below.
        if (getArguments()!=null){
            paxPosition =getArguments().getInt("pax_pos");
            paxData = getArguments().getParcelable("pax_datas");
            edgeDate = getArguments().getString("date_edge");
            countries = getArguments().getParcelableArrayList("countries");
            flightRoute = getArguments().getString("flight_route");

        }

        setupToolbar(view);

        // The match ignores case; "DOM" also hides the international section, while "INTL" leaves
        // it visible.
        if (flightRoute.equalsIgnoreCase("DOM")){
            domesticPaxForm = new DomesticPaxForm(getContext());
            domesticPaxForm.bindViews(view);

            intlLayout.setVisibility(View.GONE);
        } else if (flightRoute.equalsIgnoreCase("INTL")){
            intlPaxForm = new IntlPaxForm(getContext());
            intlPaxForm.bindViews(view);
        }




        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The route is read again from the arguments. Only the matching form is checked,
                // and it submits only when validate returns true; otherwise the errors it set stay
                // on screen.
                if (getArguments().getString("flight_route").equalsIgnoreCase("DOM")){
                    if (domesticPaxForm.validate()){
                        domesticPaxForm.submit();
                    }
                }else if (getArguments().getString("flight_route").equalsIgnoreCase("INTL")){
                    if (intlPaxForm.validate()){
                        intlPaxForm.submit();
                    }
                }

            }
        });

        return view;
    }

    /**
     * Adds nationality, passport number, issuer and expiry to the domestic fields, and its
     * validate also covers the domestic name and birth date. Nationality and issuer are chosen
     * from the country search rather than typed.
     */
    public class IntlPaxForm extends View
            implements View.OnClickListener, View.OnFocusChangeListener {

        private TextInputLayout tilNation;

        private EditText etNation;

        private TextInputLayout tilPassNum;

        private EditText etPassNum;

        private TextInputLayout tilIssued;

        private EditText etIssued;

        private TextInputLayout tilPassExp;

        private EditText etPassExp;

        public IntlPaxForm(Context context) {
            super(context);
        }

        /**
         * Binds a fresh DomesticPaxForm into the shared field first, so title, name and birth date
         * work the same as on the domestic route, then fills the passport fields from paxData.
         */
        public void bindViews(View view){
            domesticPaxForm = new DomesticPaxForm(getContext());
            domesticPaxForm.bindViews(view);

            etNation = view.findViewById(R.ViewIds.et_pax_nation);
            etIssued = view.findViewById(R.ViewIds.et_pass_issued);
            etPassNum = view.findViewById(R.ViewIds.et_pax_pass_number);
            etPassExp = view.findViewById(R.ViewIds.et_pax_pass_exp);

            tilNation = view.findViewById(R.ViewIds.til_pax_nation);
            tilIssued = view.findViewById(R.ViewIds.til_pass_issued);
            tilPassNum = view.findViewById(R.ViewIds.til_pax_pass_number);
            tilPassExp = view.findViewById(R.ViewIds.til_pax_pass_exp);

            // Nationality and issuer open the search on click or on gaining focus, but expiry only
            // on click.
            etNation.setOnClickListener(this);
            etNation.setOnFocusChangeListener(this);
            etIssued.setOnClickListener(this);
            etIssued.setOnFocusChangeListener(this);
            etPassExp.setOnClickListener(this);

            setPaxNation(getPaxNation());
            setPaxNation(getPaxNation());
            setPassNum(getPassNum());
            setPaxPassIssued(getPaxPassIssued());
            setPaxPassExp(getPaxPassExp());
        }

        /**
         * The getters turn a missing value into "" so the matching field shows empty text.
         */
        private String getPaxNation(){
            if (paxData.getNationality() == null)
                return "";
            else
                return paxData.getNationality();
        }

        private void setPaxNation(String nation){
            etNation.setText(nation);
        }

        private String getPassNum(){
            if (paxData.getPassportNumber()==null)
                return "";
            else
                return paxData.getPassportNumber();
        }

        private void setPassNum(String passNum){
            etPassNum.setText(passNum);
        }

        private String getPaxPassIssued(){
            if (paxData.getPassportIssuer()==null)
                return "";
            else
                return paxData.getPassportIssuer();
        }

        private void setPaxPassIssued(String passIssued){
            etIssued.setText(passIssued);
        }

        public String getPaxPassExp(){
            if (paxData.getPassportExpiry()==null)
                return "";
            else
                return paxData.getPassportExpiry();
        }

        /**
         * Takes "yyyy-MM-dd" and shows "dd MMM yyyy"; with a three-letter month that is 2+1+3+1+4
         * = 11 characters, the length validate requires.
         */
        public void setPaxPassExp(String passExp){
            etPassExp.setText(new DateConverter().convertDate(passExp, "yyyy-MM-dd", "dd MMM yyyy"));
        }

        /**
         * Checks the fields top to bottom and stops at the first failure, so only one error shows
         * at a time, and each field that passes has its error cleared. Rules: trimmed name of at
         * least 2 characters, birth date filled, nationality filled, passport number of at least 4
         * characters, issuer filled, expiry of at least 11 characters.
         */
        public boolean validate(){
            if (domesticPaxForm.etFullName.getText().toString().trim().length() < 2) {
                domesticPaxForm.tilFullName.setError("Panjang nama min 2 karakter");
                return false;
            } else {
                domesticPaxForm.tilFullName.setError(null);
                domesticPaxForm.tilFullName.setErrorEnabled(false);
                if (domesticPaxForm.etBirthDate.getText().toString().trim().equals("")) {
                    domesticPaxForm.tilBirthDate.setError("Isi tanggal lahir Anda");
                    return false;
                }else {
                    domesticPaxForm.tilBirthDate.setError(null);
                    domesticPaxForm.tilBirthDate.setErrorEnabled(false);
                    if (etNation.getText().toString().trim().equals("")) {
                        tilNation.setError("Pilih Kewarganegaraan Anda");
                        return false;
                    } else {
                        tilNation.setError(null);
                        tilNation.setErrorEnabled(false);
                        if (etPassNum.getText().toString().trim().length() < 4 ) {
                            tilPassNum.setError("Sesuaikan format paspor Anda");
                            return false;
                        } else {
                            tilPassNum.setError(null);
                            tilPassNum.setErrorEnabled(false);
                            if (etIssued.getText().toString().trim().equals("")) {
                                tilIssued.setError("Pilih negara penerbit paspor Anda");
                                return false;
                            } else {
                                tilIssued.setError(null);
                                tilIssued.setErrorEnabled(false);
                                if (etPassExp.getText().toString().trim().length() < 11) {
                                    tilPassExp.setError("Sesuaikan tanggal kadaluarsa paspor");
                                    return false;
                                } else {
                                    tilPassExp.setError(null);
                                    tilPassExp.setErrorEnabled(false);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Sends the text exactly as shown, so birth date and expiry go out in the displayed "dd
         * MMM yyyy" form, along with the selected title, the pax type and the position; M0 runs
         * afterwards.
         */
        public void submit(){
            paxListener.onPaxSaved(
                    domesticPaxForm.titleSpinner.getSelectedItem()+"",
                    paxData.getPaxType()+"",
                    domesticPaxForm.etFullName.getText()+"",
                    domesticPaxForm.etBirthDate.getText()+"",
                    intlPaxForm.etNation.getText()+"",
                    intlPaxForm.etPassNum.getText()+"",
                    intlPaxForm.etIssued.getText()+"",
                    intlPaxForm.etPassExp.getText()+"",
                    paxPosition
            );

            M0();
        }

        /**
         * countryItems is filled only while it is empty, so repeated opens reuse the same rows.
         * The request code goes back through the target fragment, and onSearchResult uses it to
         * choose the field.
         */
        private void openSearchDialog(String title, String hint, int requestCode){
            if (countryItems.size()==0){
                for (int i = 0; i < countries.size(); i++){
                    countryItems.add(
                            new FlightSearchItem(
                                    countries.get(i).getCountryCode()+"",
                                    countries.get(i).getCountryName()+"",
                                    ""
                            )
                    );
                }
            }


            Bundle args = new Bundle();

            /*
            * bundling datas for search dialog
            * - title
            * - input text hint
            * - taken datas
            * */
            args.putString("toolbar_title",title);
            args.putString("search_key", hint);
            args.putParcelableArrayList("arr_datas",countryItems);

            listPicker = new SearchDialog();
            listPicker.setArguments(args);
            listPicker.setTargetFragment(PaxDetailDialogFragment.this,requestCode);
            // The hint text doubles as the fragment tag.
            listPicker.show(getFragmentManager(),hint);
        }


        /**
         * A click on expiry opens the date picker with an empty "curr_date" and request code 2,
         * unlike the birth-date picker, which gets edgeDate.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.ViewIds.et_pax_nation:
                    openSearchDialog("Kewarganegaraan","Ketik Negara", 1);
                    break;
                case R.ViewIds.et_pass_issued:
                    openSearchDialog("Negara Penerbit Paspor","Ketik Negara", 2);
                    break;
                case R.ViewIds.et_pax_pass_exp:
                    Bundle args = new Bundle();
                    args.putString("curr_date", "");

                    datePicker = new PaxAgeDatePickerFragment();
                    datePicker.setArguments(args);
                    datePicker.setTargetFragment(PaxDetailDialogFragment.this,2);
                    datePicker.show(getFragmentManager(), "");
                    break;
                default:
                    break;
            }
        }

        /**
         * Only gaining focus opens the search, so tabbing into a country field opens it too;
         * expiry has no focus listener and needs a click.
         */
        @Override
        public void onFocusChange(View view, boolean b) {
            if (!b)
                return;
            switch (view.getId()){
                case R.ViewIds.et_pax_nation:
                    openSearchDialog("Kewarganegaraan","Ketik Negara", 1);
                    break;
                case R.ViewIds.et_pass_issued:
                    openSearchDialog("Negara Penerbit Paspor","Ketik Negara", 2);
                    break;
            }
        }
    }

    /**
     * Title, full name and birth date; used alone on the domestic route and inside IntlPaxForm on
     * the international one.
     */
    public class DomesticPaxForm extends View implements View.OnClickListener{

        private Spinner titleSpinner;

        private TextInputLayout tilFullName;

        private EditText etFullName;

        private TextInputLayout tilBirthDate;

        private EditText etBirthDate;

        public DomesticPaxForm(Context context) {
            super(context);
        }

        /**
         * The translated title sets the spinner to 0, 1 or 2; any other title leaves the selection
         * unchanged.
         */
        private void setupTitleSpinner(){
            spinnerAdapter = new ArrayAdapter<>(getContext(), R.layout.travel_spinner_style, PassengerTypeMapper.Titles.salutations);
            spinnerAdapter.setDropDownViewResource(R.layout.travel_spinner_style);
            titleSpinner.setAdapter(spinnerAdapter);
            switch (new FlightTextFormatter().translateTitle(paxData.getTitle())) {
                case "Tuan":
                    titleSpinner.setSelection(0);
                    break;
                case "Nyonya":
                    titleSpinner.setSelection(1);
                    break;
                case "Nona":
                    titleSpinner.setSelection(2);
                    break;
            }

        }

        /**
         * Needs paxData to be set; fills the title spinner, prefills the name and birth date, then
         * lets a click on the birth date open the picker.
         */
        public void bindViews(View view) {
            titleSpinner = view.findViewById(R.ViewIds.spinner_pg_title);
            tilFullName = view.findViewById(R.ViewIds.til_pg_fullname);
            tilBirthDate = view.findViewById(R.ViewIds.til_pg_birth_date);
            etFullName = view.findViewById(R.ViewIds.et_pg_fullname);
            etBirthDate = view.findViewById(R.ViewIds.et_pax_birth_date);

            setupTitleSpinner();
            setPaxName(getPaxName());
            setPaxBirthDate(getPaxBirthDate());

            etBirthDate.setOnClickListener(this);
        }

        private String getPaxBirthDate(){
            if (paxData.getBirthDate()==null)
                return "";
            else
                return new DateConverter().convertDate(paxData.getBirthDate(), "yyyy-MM-dd", "dd MMM yyyy");
        }

        /**
         * An empty string leaves the field untouched instead of clearing it.
         */
        private void setPaxBirthDate(String birthDate){
            if (!birthDate.equals(""))
                etBirthDate.setText(new DateConverter().convertDate(birthDate, "yyyy-MM-dd", "dd MMM yyyy"));
        }

        private String getPaxName(){
            if (paxData.getFullName()==null)
                return "";
            else
                return paxData.getFullName();
        }

        private void setPaxName(String paxName){
            etFullName.setText(paxName);
        }

        /**
         * Unlike IntlPaxForm.validate, both checks always run, so both errors can show at once;
         * the name length here counts untrimmed text.
         */
        public boolean validate(){
            boolean res = false;

            if (etFullName.getText().length() < 2){
                tilFullName.setError("Panjang nama min 2 karakter");
                res = false;
            }else{
                tilFullName.setError(null);
                tilFullName.setErrorEnabled(false);
                res = true;
            }

            // the result stays that of the name check when the birth date is filled
            if (etBirthDate.getText().toString().trim().equals("")){
                tilBirthDate.setError("Isi tanggal lahir Anda");
                res = false;
            }
            else{
                tilBirthDate.setError(null);
                tilBirthDate.setErrorEnabled(false);
            }

            return res;
        }

        /**
         * The four passport fields are sent as empty strings, then M0 runs.
         */
        public void submit(){
            paxListener.onPaxSaved(
                    domesticPaxForm.titleSpinner.getSelectedItem()+"",
                    paxData.getPaxType()+"",
                    domesticPaxForm.etFullName.getText()+"",
                    domesticPaxForm.etBirthDate.getText()+"",
                    "",
                    "",
                    "",
                    "",
                    paxPosition
            );

            M0();
        }

        /**
         * The birth-date picker gets edgeDate as "curr_date", the pax type as its tag, and request
         * code 1.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.ViewIds.et_pax_birth_date:
                    Bundle args = new Bundle();
                    args.putString("curr_date", edgeDate);

                    datePicker = new PaxAgeDatePickerFragment();
                    datePicker.setArguments(args);
                    datePicker.setTargetFragment(PaxDetailDialogFragment.this,1);
                    datePicker.show(getFragmentManager(), paxData.getPaxType());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is set again on every resume; setOnKeyListener replaces the previous one,
        // so only one is active.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Only the release of back reports a cancellation. Returning false lets the
                // default back handling continue.
                if(keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP)
                {
                    paxListener.onPaxCancelled(paxPosition);
                }
                return false;
            }
        });
    }
}
