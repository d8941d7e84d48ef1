package com.hp.cssi.security;

// Stand-in for the sign-in service's session token (the sign-in service is not available here):
// proof that an account signed in; the program only tests whether it has one.
public class SessionToken {
}
