// Stand-in for Umeng update (com.umeng.update.UpdateResponse): details of a newer version; the stand-in never has one.
package com.umeng.update;

public class UpdateResponse {
}
