package app.common.mvvm.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.binding.mvvm.FragmentMvvmIds

/**
 * Fragment that shows layoutId and owns a view model of dataClass, built with the fragment's
 * arguments (dataClass needs a constructor taking a Bundle?). A data-binding layout gets the view
 * model as its variable.
 */
abstract class BaseMvvmFragment<T : ViewDataBinding, V : ViewModel>(
    @LayoutRes private val layoutId: Int,
    private val dataClass: Class<V>
) : Fragment() {

    val viewModel: V by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <M : ViewModel> create(modelClass: Class<M>): M =
                modelClass.getConstructor(Bundle::class.java).newInstance(arguments)
        }).get(dataClass)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<T>(inflater, layoutId, container, false)
            ?: return inflater.inflate(layoutId, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(FragmentMvvmIds.FRAGMENT_MVVM, viewModel)
        return binding.root
    }
}
