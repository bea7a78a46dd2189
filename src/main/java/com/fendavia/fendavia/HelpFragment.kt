/*
 * Shows the help screen: inflates help_fragment, links its toolbar to the NavController so the
 * title and up arrow follow the navigation graph, and sends clicks on three option rows to
 * MainActivity.
 */
package com.fendavia.fendavia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController

class HelpFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.help_fragment, container, false)
        val navController = findNavController()
        // Built from the graph, only the start destination counts as top level, and the false
        // fallback reports an up press the NavController cannot handle as unhandled instead of
        // acting on it.
        val appBarConfiguration = AppBarConfiguration.Builder(navController.graph)
            .setDrawerLayout(null)
            .setFallbackOnNavigateUpListener { false }
            .build()
        view.findViewById<Toolbar>(R.id.toolbar)
            .setupWithNavController(navController, appBarConfiguration)
        // MainActivity.openWebPage picks the page from the id of the row that was clicked.
        for (id in arrayOf(R.id.faqOptions, R.id.feedbackOptions, R.id.manualOptions)) {
            // The cast throws if the host activity is not MainActivity.
            view.findViewById<View>(id).setOnClickListener { (activity as MainActivity).openWebPage(it) }
        }
        return view
    }
}
