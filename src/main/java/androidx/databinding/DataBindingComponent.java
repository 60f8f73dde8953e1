package androidx.databinding;

/**
 * The component interface that the data-binding compiler writes for each app; this app's layouts
 * use no instance binding adapters, so it declares none.
 */
public interface DataBindingComponent {
}
