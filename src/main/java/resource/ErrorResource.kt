package resource

/** A failed request: the server's message, and the HTTP code when the server answered. */
class ErrorResource(message: String?, val retrofitException: RetrofitException?) : Exception(message)

class RetrofitException(val code: Int)
