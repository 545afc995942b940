/*
 * Shows Pembiayaan entries as rows with an image and a title. Glide loads each entry's imgUrl into
 * the icon and shows ico_pembiayaan while loading and when loading fails. Tapping a row passes a
 * fixed group id of 1 and the entry's pageUrl to the listener.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elrador.onlinebris.R
import com.elrador.onlinebris.models.Pembiayaan
import com.bumptech.glide.Glide
import c.g.a.menu.GridSelectionListener
import java.util.ArrayList

class PembiayaanAdapter(
    private val pembiayaanList: ArrayList<Pembiayaan>,
    private val listener: GridSelectionListener): RecyclerView.Adapter<PembiayaanAdapter.PembiayaanViewHolder>()
{
    override fun getItemCount(): Int = pembiayaanList.size

    override fun onBindViewHolder(holder: PembiayaanViewHolder, position: Int) {
        // Glide ties the load to the row's context and targets the reused ImageView, so a new bind
        // replaces the earlier request for that view.
        Glide.with(holder.itemView.context)
            .load(pembiayaanList[position].imgUrl)
            .error(R.drawable.ico_pembiayaan)
            .placeholder(R.drawable.ico_pembiayaan)
            .into(holder.icon)
        holder.title.text = pembiayaanList[position].title
        // The listener gets the page URL, not the position, so it can act on the entry directly.
        holder.itemView.setOnClickListener { listener.onItemSelected(1, pembiayaanList[position].pageUrl) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PembiayaanViewHolder {
        val inflater = LayoutInflater.from(parent.context).inflate(R.layout.item_pembiayaan, parent, false)
        return PembiayaanViewHolder(inflater)
    }

    inner class PembiayaanViewHolder(v: View): RecyclerView.ViewHolder(v) {

        val icon: ImageView = itemView.findViewById(R.id.icon_image)
        val title: TextView = itemView.findViewById(R.id.icon_title)

    }
}
