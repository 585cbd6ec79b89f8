// Stand-in for the Umeng share SDK (com.umeng.socialize), a share service that is not rebuilt:
// one entry of the share board.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
