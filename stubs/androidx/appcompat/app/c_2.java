// Stand-in for AppCompat AppCompatActivity under its short name c_2 (a subclass, so c_2 activities are AppCompatActivity too).
package androidx.appcompat.app;

public class c_2 extends AppCompatActivity {
    public c_2() {
    }
}
