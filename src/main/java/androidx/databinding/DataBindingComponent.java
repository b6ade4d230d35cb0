package androidx.databinding;

/** The app's binding component; the app's bindings need no adapters instances. */
public interface DataBindingComponent {
}
