/*
 * Concrete subclass that binds this selector's child views. Each constructor registers the
 * instance as a listener on its own notifier. onFinishInflate inflates the layout into the view
 * once and fires that notifier. onViewChanged then looks up the children and calls afterViews. The
 * static build methods construct an instance and call onFinishInflate directly, which is how views
 * made in code get inflated and bound; views inflated from XML get that call from the framework.
 */
package module.nutrition.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import tr.com.rallenix.app.R;

public final class FragmentNutritionMainSelector_ extends FragmentNutritionMainSelector
    implements HasViews, OnViewChangedListener {

  /**
   * Ensures the layout is inflated into this view at most once, so children are never added twice.
   */
  private boolean alreadyInflated_ = false;

  private final OnViewChangedNotifier onViewChangedNotifier_= new OnViewChangedNotifier();

  public FragmentNutritionMainSelector_(Context context) {
    super(context);
    init_();
  }

  public FragmentNutritionMainSelector_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init_();
  }

  public FragmentNutritionMainSelector_(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init_();
  }

  private void init_() {
    // Swaps in this instance's notifier only long enough to register, then restores the previous
    // one, so the registration lands on onViewChangedNotifier_ and leaves the other notifier in
    // place.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public void onFinishInflate() {
    if (!alreadyInflated_) {
      alreadyInflated_ = true;
      // Inflates with this view as the root, so the layout's children are attached directly to
      // this LinearLayout.
      inflate(getContext(), R.layout.fragment_nutrition_main_selector, this);
      // Runs onViewChanged, which binds the fields before afterViews; afterViews and init
      // dereference those fields.
      onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  public static FragmentNutritionMainSelector build(Context context) {
    FragmentNutritionMainSelector_ instance = new FragmentNutritionMainSelector_(context);
    // A view created in code receives no framework onFinishInflate, so build calls it to inflate
    // the layout and bind the children.
    instance.onFinishInflate();
    return instance;
  }

  public static FragmentNutritionMainSelector build(Context context, AttributeSet attrs) {
    FragmentNutritionMainSelector_ instance = new FragmentNutritionMainSelector_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }

  public static FragmentNutritionMainSelector build(Context context, AttributeSet attrs, int style) {
    FragmentNutritionMainSelector_ instance = new FragmentNutritionMainSelector_(context, attrs, style);
    instance.onFinishInflate();
    return instance;
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // All four fields are assigned before afterViews runs, because init uses the text, food image
    // and background views.
    addImageView = ((ImageView) hasViews.findViewById(R.id.fragmentNutritionMainSelectorAddImage));
    foodImageView = ((ImageView) hasViews.findViewById(R.id.fragmentNutritionMainSelectorFoodImage));
    textView = ((TextView) hasViews.findViewById(R.id.fragmentNutritionMainSelectorText));
    backgroundLinearLayout = ((FrameLayout) hasViews.findViewById(R.id.fragmentNutritionMainSelectorBackground));
    afterViews();
  }

}
