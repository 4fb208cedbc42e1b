/*
 * Handles a click on an up button by asking NavigationUI to navigate up with the given controller
 * and app bar configuration. Every mode value takes the same else branch.
 */
package diary.nav

import android.view.View
import androidx.navigation.NavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI

class NavigateUpClickListener(val navController: NavController, val configuration: AppBarConfiguration, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(mode) {
            else -> {
                NavigationUI.navigateUp(navController, configuration)
            }
        }

    }

}
