/*
 * Help screen that pairs a fixed list of contact channels with a list of FAQs fetched from the
 * server. Tapping a contact row passes its index as "posisi" to ContactActivity. The FAQ JSON
 * array feeds FaqAdapter, and tapping a row calls showDetail through HelpDetailListener.
 * showDetail places HelpDetailFragment in container_help on the back stack, and onBack pops it
 * through onBackPressed.
 */
package com.elrador.onlinebris.views.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.picker.SnackbarHelper;
import app.toolbar.ToolbarActions;

import com.google.gson.JsonArray;

import com.elrador.onlinebris.R;
import com.elrador.onlinebris.api.ApiClient;
import com.elrador.onlinebris.api.models.BasicResponseArr;
import com.elrador.onlinebris.app.BaseActivity;
import com.elrador.onlinebris.util.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Aktivitas yang berisikan informasi bantuan terkait seputar transaksi
 */
public class HelpActivity extends BaseActivity implements HelpDetailListener, AdapterView.OnItemClickListener, ToolbarActions {
    private RelativeLayout loadingLayout;
    private FaqAdapter faqAdapter;
    private RecyclerView faqRecycler;
    private ApiClient api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        faqRecycler = findViewById(R.id.rv_faq);
        api = new ApiClient(this);
        loadingLayout = findViewById(R.id.progressbar_loading);
        final SnackbarHelper snackbarHelper = new SnackbarHelper(this);
        snackbarHelper.showInfo("Bantuan");
        ListView contactList = findViewById(R.id.lv_contact);
        // Row order in R.array.help_contact must match the positions 0 to 5 in
        // ContactActivity.openChannel, because the row index is passed as the position.
        contactList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.help_contact)));
        contactList.setOnItemClickListener(this);
        loadFaq();
    }

    /**
     * Shows the overlay, which both callbacks hide. An unsuccessful HTTP response only hides it,
     * with no message.
     */
    public void loadFaq(){
        loadingLayout.setVisibility(View.VISIBLE);
        Callback<BasicResponseArr> callback = new Callback<BasicResponseArr>() {
            @Override
            public void onFailure(Call<BasicResponseArr> call, Throwable t) {
                loadingLayout.setVisibility(View.GONE);
                t.printStackTrace();
                CommonUtils.showLongToast(HelpActivity.this, getString(R.string.text_connection_failure));
            }

            @Override
            public void onResponse(Call<BasicResponseArr> call, Response<BasicResponseArr> response) {
                loadingLayout.setVisibility(View.GONE);

                if(response.isSuccessful()){
                            // data must be a JSON array whose elements are objects carrying
                            // "faq_title" and "faq_detail" strings.
                            JsonArray faqs = response.body().getData().getAsJsonArray();
                            showFaqs(faqs);
                }

            }
        };
        api = new ApiClient(this);
        api.getApi().getFaq().enqueue(callback);
    }


    public void showFaqs(JsonArray faqs){
        // An empty array leaves the list without an adapter, so nothing is shown.
        if(faqs.size()>0) {
            faqAdapter = new FaqAdapter(faqs, this, this);
            faqRecycler.setHasFixedSize(true);
            faqRecycler.setLayoutManager(new LinearLayoutManager(this));
            faqRecycler.setAdapter(faqAdapter);
            faqAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDetail(String ask, String answer) {
        // Returns early only when both strings are empty; if one is empty the detail still opens.
        if(ask.isEmpty() && answer.isEmpty() )
            return;

        Bundle bundle = new Bundle();
        bundle.putString("help_ask", ask);
        bundle.putString("help_answer", answer);
        Fragment newFragment = new HelpDetailFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        newFragment.setArguments(bundle);
        // Sets the enter and exit animations for the forward change and the pop_enter and pop_exit
        // animations for going back.
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.container_help, newFragment);
        // The back-stack entry lets a back press, the toolbar's onBack or the fragment's close
        // button return to the list.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent in = new Intent(getApplicationContext(), ContactActivity.class);
        in.putExtra("posisi", i);
        startActivity(in);
    }

    /**
     * Shows each FAQ's "faq_title". A tap reads the title and "faq_detail" at the same index and
     * hands both to the listener.
     */
    public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {
        private JsonArray faqs;
        private HelpDetailListener listener;


        public FaqAdapter( JsonArray faqs, Context context, HelpDetailListener listener) {

            this.faqs = faqs;
            this.listener = listener;
        }


        @NonNull
        @Override
        public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Create a new view, which defines the UI of the list item
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.rymenu_item_list, viewGroup, false);

            return new FaqViewHolder(view);
        }



        @Override
        public void onBindViewHolder(@NonNull FaqViewHolder listViewHolder, int i) {
            // Gson throws if the element is not an object or lacks "faq_title".
            listViewHolder.titleView.setText(faqs.get(i).getAsJsonObject().get("faq_title").getAsString());
        }

        @Override
        public int getItemCount() {
            return faqs.size();
        }


        public class FaqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            public TextView titleView;

            public FaqViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tv_title);
                TextView subTitleView = itemView.findViewById(R.id.tv_subtitle);
                itemView.setOnClickListener(this);

            }



            @Override
            public void onClick(View view) {
                int pos = getAdapterPosition();
                String ask = faqs.get(pos).getAsJsonObject().get("faq_title").getAsString();
                String answer = faqs.get(pos).getAsJsonObject().get("faq_detail").getAsString();
                listener.showDetail(ask, answer);
            }
        }
    }

    @Override
    public void onBack() {
        onBackPressed();
    }

    @Override
    public void onMore() {

    }
}
