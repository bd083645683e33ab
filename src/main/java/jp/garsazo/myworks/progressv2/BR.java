package jp.garsazo.myworks.progressv2;

/**
 * Ids of the data-binding variables, as the databinding/*BindingImpl classes use them:
 * 0 for the whole object (BR._all) and 1 for the viewModel variable.
 */
public class BR {
  /**
   * Passing 0 to a change notification refreshes every bound property at once.
   */
  public static final int _all = 0;

  public static final int viewModel = 1;
}
