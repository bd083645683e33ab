package jp.garsazo.myworks.progressv2.views.graph

import androidx.lifecycle.ViewModel

/**
 * The variable type of the graph layout's binding (ActivityGraphBinding); the screen's data comes
 * from GraphPresenter, so the layout binds nothing from it.
 */
class GraphViewModel : ViewModel()
