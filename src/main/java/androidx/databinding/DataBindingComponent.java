package androidx.databinding;

/**
 * The component that binding classes receive. Every binding adapter of this app is a static
 * function, so the component has no getters.
 */
public interface DataBindingComponent {
}
