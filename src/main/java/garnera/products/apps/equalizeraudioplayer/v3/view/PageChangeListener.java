package garnera.products.apps.equalizeraudioplayer.v3.view;

class PageChangeListener implements android.support.v4.view.dg {

    PageChangeListener(MainActivity activity) {
            this.activity = activity;
    }

/**
 * Only the single-int callback does anything; the other two are left empty.
 */
@Override
public void a(int paramAnonymousInt)
{
    this.activity.showTab(paramAnonymousInt);
}

@Override
public void a(int paramAnonymousInt1, float paramAnonymousFloat, int paramAnonymousInt2) {}

@Override
public void b(int paramAnonymousInt) {}

final MainActivity activity;
}
