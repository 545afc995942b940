/*
 * Builds a fixed list of token nominal summaries and publishes it through LiveData, which
 * observers read via getTokens. Nothing is posted until loadTokens runs, and account types other
 * than the one checked post nothing.
 */
package app.accounts;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.cellular.ItemSummary;
import app.util.CurrencyFormatter;

import java.util.ArrayList;

public final class TokenViewModel extends ViewModel
{
	private final MutableLiveData<ArrayList<ItemSummary>> tokens;
	
	public TokenViewModel()
	{
		this.tokens = new MutableLiveData<>();
	}
	
	public final LiveData<ArrayList<ItemSummary>> getTokens()
	{
		return tokens;
	}
	
	/**
	 * accountNumber must be non-null, since equals is called on it directly.
	 */
	public final void loadTokens(final String accountNumber)
	{
		// Only the electricity type has preset token nominals
		if(accountNumber.equals("pln"))
		{
			Integer[] items = new Integer[] { 20_000, 50_000, 100_000, 200_000, 500_000, 1_000_000, 5_000_000, 10_000_000 };
			
			ArrayList<ItemSummary> list = new ArrayList<>();
			// Each nominal goes into both total and count, and its formatted text is used as the
			// description and as the title suffix.
			for(int item: items)
			{
				ItemSummary summary = new ItemSummary();
				String temp = CurrencyFormatter.format(item);
				summary.setTitle("Token Listrik " + temp);
				summary.setDescription(temp);
				summary.setTotal(item);
				summary.setCount(item);
				summary.setCode("");
				list.add(summary);
			}
			
			// postValue lets this run off the main thread; if several posts land before delivery,
			// observers see only the latest list.
			tokens.postValue(list);
		}
	}
}
