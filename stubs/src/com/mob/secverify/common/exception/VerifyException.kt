// Stand-in for SecVerify's VerifyException (com.mob.secverify.common.exception): why a one-tap login failed.
// Plain stand-in (sign-in).
package com.mob.secverify.common.exception

class VerifyException(message: String) : Exception(message)
