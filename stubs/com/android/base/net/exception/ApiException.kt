// Stand-in for the base library's API error.
package com.android.base.net.exception

class ApiException(val code: Int, message: String?) : RuntimeException(message)
