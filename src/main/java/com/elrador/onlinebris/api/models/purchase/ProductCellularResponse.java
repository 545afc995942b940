/*
 * Describes one mobile operator and the products on sale for it, as parsed by Gson: the operator's
 * id, title and codes sit at the top, with a list of ProductItem entries that each give a price,
 * fee, nominal and SMS details. Getters return the parsed values directly, including the list
 * itself, so a caller that changes the list also changes this object.
 */
package com.elrador.onlinebris.api.models.purchase;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class ProductCellularResponse {

    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("operator_title")
    public String operatorTitle;

    @Expose
    @SerializedName("operator_categ")
    public String operatorCateg;


    @Expose
    @SerializedName("operator_sms_code")
    public String operatorSmscode;


    @Expose
    @SerializedName("operator_favcode")
    public String operatorFavcode;

    /**
     * Null rather than empty when the JSON has no list_product key, so check for null before
     * iterating.
     */
    @Expose
    @SerializedName("list_product")
    public List<ProductItem> productList;


    public class ProductItem {

        @Expose
        @SerializedName("product_sms_nominal")
        public int smsNominal;

        @Expose
        @SerializedName("product_title")
        public String title;

        @Expose
        @SerializedName("product_desc")
        public String desc;

        @Expose
        @SerializedName("product_sms_code")
        public String smsCode;

        @Expose
        @SerializedName("product_sms_syntax")
        public String smsSyntax;

        /**
         * An int field, so a missing key gives 0 rather than null.
         */
        @Expose
        @SerializedName("product_price_sale")
        public int priceSale;

        @Expose
        @SerializedName("product_trx_fee")
        public int trxFee;

        public String getDesc() {
            return desc;
        }

        public int getPriceSale() {
            return priceSale;
        }

        public int getSmsNominal() {
            return smsNominal;
        }

        public String getSmsSyntax() {
            return smsSyntax;
        }

        public String getSmsCode() {
            return smsCode;
        }

        public String getTitle() {
            return title;
        }

        public int getTrxFee() {
            return trxFee;
        }
    }


    public int getId() {
        return id;
    }

    public String getOperatorCateg() {
        return operatorCateg;
    }

    public String getOperatorFavcode() {
        return operatorFavcode;
    }

    public String getOperatorSmscode() {
        return operatorSmscode;
    }

    public String getOperatorTitle() {
        return operatorTitle;
    }

    public List<ProductItem> getProductList() {
        return productList;
    }
}
