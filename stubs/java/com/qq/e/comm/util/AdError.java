// Stand-in for the GDT SDK's com.qq.e.comm.util.AdError (not served by any registry): the error
// handed to native ad listeners.
package com.qq.e.comm.util;

public class AdError {
}
