// Stand-in for the Neumorphism library's NeumorphFloatingActionButton: a plain image button
// (the app only declares a field of this type).
package soup.neumorphism;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class NeumorphFloatingActionButton extends ImageButton {

    public NeumorphFloatingActionButton(Context context) {
        super(context);
    }

    public NeumorphFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
