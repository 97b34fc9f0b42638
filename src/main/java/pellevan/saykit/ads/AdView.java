/*
 * Contract for a displayable ad: its Android View, the backing MaxAd, a type string, event and
 * state flows, and destroy for release.
 */
package pellevan.saykit.ads;

import android.view.View;

import com.applovin.mediation.MaxAd;

import kotlinx.coroutines.flow.Flow;

public interface AdView {
    void destroy();

    MaxAd getAd();

    Flow getEventFlow();

    Flow getStateFlow();

    String getType();

    View getView();
}
