package com.elrador.onlinebris.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.data.UserRepository
import app.databinding2.MainActivityBindingBase
import app.menu.items.MenuItems
import c.g.a.menu.GridSelectionListener
import c.g.a.menu.MenuGridAdapter

/**
 * The screen before login: the stored user's name and the main menu. Other screens open it with
 * an int under ID_DESTINATION (its page, status or index key).
 */
class MainActivity : AppCompatActivity(), GridSelectionListener {

    private lateinit var binding: MainActivityBindingBase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBindingBase.inflate(layoutInflater)
        setContentView(binding.root)

        binding.userNameText.text = UserRepository().getUserName()
        binding.menuRecycler.layoutManager = GridLayoutManager(this, MENU_COLUMNS)
        binding.menuRecycler.adapter = MenuGridAdapter(this, MenuItems.getMainMenu(this), this)
    }

    override fun onItemSelected(position: Int, message: String) {
        if (message == getString(com.elrador.onlinebris.R.string.menu_eform)) {
            startActivity(android.content.Intent(this, EFormActivity::class.java))
        }
    }

    companion object {
        const val ID_DESTINATION = "id_destination"
        const val TYPE_MODERN = 0
        const val TYPE_ALTERNATE = 2
        private const val MENU_COLUMNS = 3

        @JvmStatic
        fun getPageKey(): String = ID_DESTINATION

        @JvmStatic
        fun getStatusKey(): String = ID_DESTINATION

        @JvmStatic
        fun getIndexKey(): String = ID_DESTINATION
    }
}
