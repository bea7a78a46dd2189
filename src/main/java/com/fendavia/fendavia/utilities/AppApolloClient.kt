package com.fendavia.fendavia.utilities

import android.content.Context
import com.apollographql.apollo.ApolloClient
import com.fendavia.fendavia.R
import okhttp3.OkHttpClient

/**
 * The app's one ApolloClient, for the GraphQL endpoint in R.string.url_graphql. Every request
 * carries the session cookie that sign-in saved under R.string.pref_cookie. The cookie is read
 * when each request is sent, so a later sign-in takes effect without a new client.
 */
object AppApolloClient {
    @Volatile
    private var instance: ApolloClient? = null

    fun getInstance(context: Context): ApolloClient {
        // Double-checked locking, as in the repositories.
        return instance ?: synchronized(this) {
            instance ?: buildClient(context.applicationContext).also { instance = it }
        }
    }

    private fun buildClient(context: Context): ApolloClient {
        val cookieKey = context.getString(R.string.pref_cookie)
        val okHttpClient = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val cookie = getDefaultPreference(context).getString(cookieKey, null)
                val request = chain.request()
                chain.proceed(
                    if (cookie.isNullOrEmpty()) request
                    else request.newBuilder().header("Cookie", cookie).build()
                )
            }
            .build()
        // The only custom scalar the operations use is ID, mapped to String, which Apollo's
        // built-in String adapter handles, so no CustomTypeAdapter is registered.
        return ApolloClient.builder()
            .serverUrl(context.getString(R.string.url_graphql))
            .okHttpClient(okHttpClient)
            .build()
    }
}
