/*
 * Shows one market form fragment in marketBaseView, chosen from the launching intent's extras. A
 * "type" extra opens a blank SERVICE, EVENT or OFFER form. A "marketData" extra instead opens the
 * matching edit form and passes it the item with an edit flag. Back pops stacked fragments before
 * finishing.
 */
package com.galmerix.vukasocial.ui.market

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.marketplace.MarketPlaceDataModel
import app.event.create.CreateEventFragment
import app.market.detail.CreateOfferFragment
import app.market.detail.SellItemStep1Fragment
import app.market.service.open.CreateServiceFragment
import app.market.service.open.ServiceStep2Fragment
import com.galmerix.vukasocial.R
import com.galmerix.vukasocial.utils.AppBaseActivity

class CreateMarketItemActivity : AppBaseActivity(){


    /**
     * The first form is added without a back stack entry, so with only that form showing the count
     * is 0 and back closes the activity.
     */
    override fun onBackPressed() {
        val count = supportFragmentManager.backStackEntryCount
        if (count > 0) {
            supportFragmentManager.popBackStack()
            return
        }
        finish()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_market_item)
        // After recreation the fragment manager restores the existing form, and adding another
        // would stack a duplicate on top of it.
        if (savedInstanceState != null) return
        val bundle = intent.extras
        if (bundle != null) {
            if (bundle.containsKey("type")) {

                val type = bundle.getString("type") ?: return
                val fragment: Fragment
                val fragmentTag: String
                // Any other type returns here and leaves the container empty.
                when (type) {
                "SERVICE" -> {
                    fragment = CreateServiceFragment()
                    fragmentTag = "SERVICE"
                }
                "EVENT" -> {
                    fragment = CreateEventFragment()
                    fragmentTag = "EVENT"
                }
                "OFFER" -> {
                    fragment = SellItemStep1Fragment()
                    fragmentTag = "OFFER"
                }
                else -> return
                }
                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.marketBaseView, fragment, fragmentTag)
                transaction.commit()

            } else if (bundle.containsKey("marketData")) {

                // Edit mode: the existing item is handed to the matching form fragment
                val model = bundle.getSerializable("marketData") as MarketPlaceDataModel
                val fragment: Fragment
                // Every edited type gets the tag OFFER, while in creation mode the tag matches the
                // type.
                val fragmentTag = "OFFER"

                // This new Bundle shadows the intent extras and becomes the form's arguments.
                val bundle = Bundle()
                bundle.putBoolean("edit", true)
                bundle.putSerializable("data", model)

                // Edit mode matches lowercase type values, and an unmatched type adds no fragment.
                when (model.type) {
                    "service" -> fragment = ServiceStep2Fragment()
                    "marketoffers" -> fragment = CreateOfferFragment()
                    "event" -> fragment = CreateEventFragment()
                    else -> return
                }
                fragment.arguments = bundle

                val transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.marketBaseView, fragment, fragmentTag)
                transaction.commit()
                return
            }
        }
    }
}
