// Stand-in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler generates into
// every app (the 9.0 runtime names it but does not ship it). Empty: the app has no instance binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
