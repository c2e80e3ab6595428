/*
 * Account fields parsed by Gson from the login and account answers; every field may be null.
 */
package com.garviren.dwzy.remote.model

class VmAccount(val userId: String?, val token: String?, val nickname: String?, val photoUrl: String?)
