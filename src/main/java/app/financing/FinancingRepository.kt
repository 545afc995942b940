/*
 * Fetches the user's financing offers from the API and exposes them as LiveData. loadFinancings
 * starts an asynchronous request keyed by the stored user phone and returns the LiveData at once,
 * still without a value. FinancingCallback later parses the reply's JSON array into Pembiayaan
 * objects and sets the list, or sets null on an unsuccessful reply or a transport failure.
 */
package app.financing

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.UserRepository
import com.elrador.onlinebris.api.ApiClient
import com.elrador.onlinebris.api.models.BasicResponseArr
import com.elrador.onlinebris.models.Pembiayaan
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FinancingRepository {
    fun loadFinancings(context: Context?): LiveData<ArrayList<Pembiayaan>> {
        // Kept in a companion field, so one client is shared by all instances and replaced on
        // every call.
        apiClient = ApiClient(context)
        val financings =
            MutableLiveData<ArrayList<Pembiayaan>>()
        apiClient.api.getPembiayaanUri(UserRepository().userPhone).enqueue(
            FinancingCallback(
                financings
            )
        )
        return financings
    }

    class FinancingCallback(private val financings: MutableLiveData<ArrayList<Pembiayaan>>) :
        Callback<BasicResponseArr?> {
        override fun onResponse(
            call: Call<BasicResponseArr?>,
            response: Response<BasicResponseArr?>
        ) {
            // A non-success reply posts null, like a failure.
            if (response.isSuccessful) {
                val `object` = response.body()!!.data
                // An empty array posts an empty list.
                if (`object`!!.size() > 0) {
                    val items =
                        ArrayList<Pembiayaan>()
                    for (i in 0 until `object`.size()) {
                        // Each element must be an object holding all six keys as strings,
                        // otherwise asString throws.
                        val obj: JsonObject = `object`.get(i).asJsonObject
                        val id: String = obj.get("id").asString
                        val imageUrl: String = obj.get("img_url").asString
                        val actionUri: String = obj.get("action_url").asString
                        val desc: String = obj.get("desc").asString
                        val pageUri: String = obj.get("page_url").asString
                        val title: String = obj.get("title").asString
                        // The constructor takes its fields in a different order than they are
                        // read. A two-element array yields a two-item list in array order.
                        items.add(
                            Pembiayaan(id, title, desc, imageUrl, pageUri, actionUri)
                        )
                    }
                    // Assigning value directly needs the main thread, which is where Retrofit
                    // delivers callbacks on Android by default.
                    financings.value = items
                } else {
                    financings.value = ArrayList()
                }
            } else {
                financings.value = null
            }
        }

        override fun onFailure(
            call: Call<BasicResponseArr?>,
            t: Throwable
        ) {
            t.printStackTrace()
            financings.value = null
        }
    }

    companion object {
        private lateinit var apiClient: ApiClient

        /**
         * The synchronized getter creates one shared instance on first access, and the private
         * setter stops callers from replacing it.
         */
        @get:Synchronized
        var instance: FinancingRepository? = null
            get() {
                if (field == null) {
                    field = FinancingRepository()
                }
                return field
            }
            private set
    }
}
