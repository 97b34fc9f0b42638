package pellevan.saypromo.activity

import android.app.Activity
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import java.io.File
import pellevan.saypromo.R
import pellevan.saypromo.sayPromoContainer

/**
 * A promoted app's store page (layout sp_store) that a click on an ad opens: the ad's store image
 * ("extra_file") and the Get button, which opens the app ([EXTRA_STORE_ID]) in the store. One
 * activity for each orientation of the ad screen (StoreActivityLauncher picks it).
 */
open class SayPromoStoreActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sp_store)
        // The launcher must put the File under "extra_file"; the cast throws when it is missing.
        // The non-deprecated typed overload needs API 33, hence the suppression.
        @Suppress("DEPRECATION") val image = intent.getSerializableExtra("extra_file") as File
        // use closes the stream once decoding ends. decodeStream returns null for data it cannot
        // decode, which leaves the image empty.
        findViewById<ImageView>(R.id.sp_store_get_image)!!.setImageBitmap(image.inputStream().use(BitmapFactory::decodeStream))
        findViewById<View>(R.id.sp_store_get_button)!!.setOnClickListener {
            // The launcher must set EXTRA_STORE_ID; the !! throws on the first tap without it.
            // finish() keeps Back from returning to this page after the store opens.
            sayPromoContainer(this).getLinkOpener().openStore(this, intent.getStringExtra(EXTRA_STORE_ID)!!)
            finish()
        }
    }

    companion object {
        const val EXTRA_STORE_ID = "extra_store_id"
    }
}

/**
 * The subclasses add no behaviour. Each exists only so that every orientation is a distinct
 * activity class.
 */
class SayPromoStoreActivityPortrait : SayPromoStoreActivity()

class SayPromoStoreActivityLandscape : SayPromoStoreActivity()

class SayPromoStoreActivityPortraitReverse : SayPromoStoreActivity()

class SayPromoStoreActivityLandscapeReverse : SayPromoStoreActivity()
