/*
 * Holds one named group of images in insertion order, with the list created empty in the
 * constructor and grown only through addImage.
 */
package jd.cdyjy.mommywant.util.album;

import java.util.ArrayList;
import java.util.List;

public class Album {

	private String name;
	private List<Image> images;
	
	public Album() {
		
		this.images = new ArrayList<Image>();
		
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void addImage(Image image) {
		
		if(images != null) {
			images.add(image);
		}
		
	}
	
	public List<Image> getImages() {
		return images;
	}
	
}
