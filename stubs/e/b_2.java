// Stand-in: the first commit's shortened name of AppCompatActivity (D = addOnContextAvailableListener).
package e;

import androidx.appcompat.app.AppCompatActivity;

public class b_2 extends AppCompatActivity {
    public final void D(b.b_2 listener) {
        addOnContextAvailableListener(listener);
    }
}
