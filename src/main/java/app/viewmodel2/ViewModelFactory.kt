package app.viewmodel2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

// 自定义工厂类，指定实例化逻辑
object ViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T {
        // Extras are ignored; the unchecked cast relies on NewInstanceFactory returning an instance
        // of modelClass.
        return ViewModelProvider.NewInstanceFactory.instance.create(modelClass.java) as T;
    }
}
