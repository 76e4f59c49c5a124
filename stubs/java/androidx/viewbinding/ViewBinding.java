// Stand-in for AndroidX ViewBinding's ViewBinding (the library is not served here): a layout's
// binding gives its root view.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
