/*
 * Reuses the generic ListResult typed with Notify, adding no members of its own.
 */
package com.bm.jrfxs.HttpResult;

import com.bm.jrfxs.bean.Notify;

public class NotifyResult2 extends ListResult<Notify> {

}
