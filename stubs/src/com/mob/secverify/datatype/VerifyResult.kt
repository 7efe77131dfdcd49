// Stand-in for SecVerify's VerifyResult (com.mob.secverify.datatype): the carrier tokens of a one-tap login.
// Plain stand-in (sign-in): never produced on this machine.
package com.mob.secverify.datatype

class VerifyResult(val opToken: String, val token: String, val operator: String)
