/*
 * Maps airline codes to a logo drawable through a static switch, and to a display name through an
 * instance method that builds a lookup map. Some codes share one logo or one name; for example,
 * four codes share one logo. A code outside the cases gets logo 0, or is returned unchanged as its
 * own name. The two tables are kept separately, so a new airline needs an entry in both.
 */
package com.elrador.onlinebris.views.travels.flight;

import com.elrador.onlinebris.R;

import java.util.HashMap;
import java.util.Map;

public class AirlineHelper {

	/**
	 * A null code throws NullPointerException from the String switch. Any other unknown code
	 * returns 0, which callers must treat as no logo.
	 */
	public static int getAirlineLogo(String airlineCode) {
		int logoRes = 0;
		switch(airlineCode){
			case "SJ":
				logoRes = R.drawable.airlines_sriwijaya;
				break;
			case "ID":
				logoRes = R.drawable.airlines_batikair;
				break;
			case "GA":
				logoRes = R.drawable.airlines_garuda;
				break;
			case "QZ":
			case "XT":
			case "IL":
			case "AK":
				logoRes = R.drawable.airlines_airasia;
				break;
			// D7 has a logo of its own but shares the Air Asia name in getAirlineName.
			case "D7":
				logoRes = R.drawable.airlines_airasiax;
				break;
			case "JT":
				logoRes = R.drawable.airlines_lionair;
				break;
			case "IW":
				logoRes = R.drawable.airlines_wingsair;
				break;
			case "QG":
				logoRes = R.drawable.airlines_citilink;
				break;
			case "OD":
				logoRes = R.drawable.airlines_malindoair;
				break;
			case "SL":
				logoRes = R.drawable.airlines_thailion;
				break;
			case "IN":
				logoRes = R.drawable.airlines_namair;
				break;
			case "JQ":
			case "3K":
				logoRes = R.drawable.airlines_jetstar;
				break;
			case "MH":
				logoRes = R.drawable.airlines_malaysiaair;
				break;
			case "SQ":
				logoRes = R.drawable.airlines_singaporeair;
				break;
			case "TG":
				logoRes = R.drawable.airlines_thaiair;
				break;
			case "BI":
				logoRes = R.drawable.airlines_royalbrunei;
				break;
			default:
				logoRes = 0;
				break;
		}

		return logoRes;
	}

	public String getAirlineName(String airlineCode) {
		Map<String, String> airlineRegistry = new HashMap<>();
		// all available airlines
		airlineRegistry.put("ID", "Batik Air");
		airlineRegistry.put("BI", "Royal Brunei");
		airlineRegistry.put("QZ", "Air Asia");
		airlineRegistry.put("IL", "Air Asia");
		airlineRegistry.put("XT", "Air Asia");
		airlineRegistry.put("AK", "Air Asia");
		airlineRegistry.put("D7", "Air Asia");
		airlineRegistry.put("GA", "Garuda Indonesia");
		airlineRegistry.put("QG", "Citilink");
		airlineRegistry.put("JT", "Lion Air");
		airlineRegistry.put("IW", "Wings Air");
		airlineRegistry.put("OD", "Malindo Air");
		airlineRegistry.put("SL", "Thai Lion Air");
		airlineRegistry.put("SJ", "Sriwijaya Air");
		airlineRegistry.put("IN", "Nam Air");
		airlineRegistry.put("3K", "Jetstar Asia");
		airlineRegistry.put("JQ", "Jetstar Asia");
		airlineRegistry.put("MH", "Malaysia Airlines");
		airlineRegistry.put("SQ", "Singapore Airlines");
		airlineRegistry.put("TG", "Thai Airways");

		// The map is rebuilt on every call. For example, "GA" yields "Garuda Indonesia", while
		// "XX" yields "XX".
		return airlineRegistry.get(airlineCode) != null ? airlineRegistry.get(airlineCode) : airlineCode;
	}
}
