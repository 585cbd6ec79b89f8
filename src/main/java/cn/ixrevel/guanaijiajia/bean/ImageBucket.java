/*
 * Names a bucket of ImageItem entries, with a count that starts at zero.
 */
package cn.ixrevel.guanaijiajia.bean;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
