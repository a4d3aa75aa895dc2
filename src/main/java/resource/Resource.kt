package resource

import androidx.lifecycle.MutableLiveData
import co.valmera.app.ui.base.ResourceStatus
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The state of one request: loading, its data, or its error. */
class Resource<T>(val status: ResourceStatus, val data: T?, val error: Throwable?) {
    companion object {
        fun <T> loading(): Resource<T> = Resource(ResourceStatus.LOADING, null, null)
        fun <T> success(data: T?): Resource<T> = Resource(ResourceStatus.SUCCESS, data, null)
        fun <T> error(error: Throwable): Resource<T> = Resource(ResourceStatus.ERROR, null, error)
    }
}

/**
 * Sets LOADING now and posts the call's outcome to [state]: the body mapped by [map], or an
 * ErrorResource with the server's message and the HTTP code.
 */
fun <R, T> Call<R>.into(state: MutableLiveData<Resource<T>>, map: (R) -> T?) {
    state.value = Resource.loading()
    enqueue(object : Callback<R> {
        override fun onResponse(call: Call<R>, response: Response<R>) {
            val body = response.body()
            if (response.isSuccessful && body != null) {
                state.postValue(Resource.success(map(body)))
            } else {
                val message = runCatching { JSONObject(response.errorBody()!!.string()).getString("message") }
                state.postValue(Resource.error(ErrorResource(message.getOrNull(), RetrofitException(response.code()))))
            }
        }

        override fun onFailure(call: Call<R>, t: Throwable) {
            state.postValue(Resource.error(ErrorResource(t.message, null)))
        }
    })
}

fun <T> Call<T>.into(state: MutableLiveData<Resource<T>>) = into(state) { it }
