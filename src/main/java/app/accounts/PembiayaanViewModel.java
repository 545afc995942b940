/*
 * Exposes the financing list to the UI by passing the caller's context to the shared financing
 * repository singleton, which the view model looks up once when it is constructed.
 */
package app.accounts;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.elrador.onlinebris.models.Pembiayaan;

import java.util.ArrayList;

import app.financing.FinancingRepository;

public final class PembiayaanViewModel extends ViewModel
{
	private FinancingRepository repository;
	
	public PembiayaanViewModel()
	{
		this.repository = FinancingRepository.Companion.getInstance();
	}
	
	public final LiveData<ArrayList<Pembiayaan>> loadPembiayaan(final Context context)
	{
		return repository != null ? repository.loadFinancings(context) : null;
	}
}
