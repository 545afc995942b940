/*
 * Maps card type codes to display names and names to gradient backgrounds, with a static table
 * filled once when the class loads.
 */
package com.elrador.onlinebris.views.cardmanagement;

import com.elrador.onlinebris.R;

import java.util.Arrays;
import java.util.HashMap;

public class CardTypeMapper {

    /**
     * CARD_CODES and CARD_NAMES are index-aligned, so "02" pairs with "Gold".
     */
    private static final String[] CARD_CODES = new String[]{"01","02","03"};
    private static final String[] CARD_NAMES = new String[]{"Platinum","Gold","Silver"};
    private static final HashMap<String,Integer> CARD_DRAWABLES = new HashMap<>();

    static {
        initCardDrawables();
    }

    private static void initCardDrawables() {
        CARD_DRAWABLES.put(CARD_NAMES[0], R.drawable.gradient_atm_platinum);
        CARD_DRAWABLES.put(CARD_NAMES[1],R.drawable.gradient_atm_gold);
        CARD_DRAWABLES.put(CARD_NAMES[2],R.drawable.gradient_atm_silver);
    }

    public int getCardDrawable(String cardName){
        // An unmapped name makes get return null, and unboxing it throws NullPointerException.
        return CARD_DRAWABLES.get(cardName);
    }

    public String getCardName(String cardCode){
        String result = "";
        // "01" gives Platinum and "02" gives Gold. Every other code, including "03", "" or "99",
        // gives Silver. A null code throws.
        if(cardCode.equals(CARD_CODES[0])||(cardCode.equals(CARD_CODES[1]))){
            int index = Arrays.asList(CARD_CODES).indexOf(cardCode);
            result = CARD_NAMES[index];
        }else{
            result = CARD_NAMES[2];
        }
        return result;
    }
}
