package androidx.databinding;

/**
 * Generated-style component of the app's data binding. All binding adapters of the app are
 * static, so it has no members.
 */
public interface DataBindingComponent {
}
