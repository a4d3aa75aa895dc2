package auth

/** What the server returns on a verified OTP: the session token and the user's permissions. */
data class AuthData(val token: String?, val userId: Long, val permissions: List<String>?)
