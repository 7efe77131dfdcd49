// Stand-in for SecVerify's VerifyResult (com.mob.secverify.datatype): the carrier tokens of a one-tap login.
// Plain stand-in (sign-in): made by SecVerify.verify for the number set on this machine; token carries it.
package com.mob.secverify.datatype

class VerifyResult(val opToken: String, val token: String, val operator: String)
