/*
 * Holds one fake caller: a display name, a phone number, an image URI string that CallerAdapter
 * shows as the caller's picture, and a video URI string. All four are plain mutable strings set in
 * the constructor and changed through setters without any checks.
 */
package media.mixer.fakevideocall.Model;

public class CallerDetails {
    String name,number,imguri,videouri;


    public CallerDetails(String name, String number, String imguri, String videouri) {
        this.name = name;
        this.number = number;
        this.imguri = imguri;
        this.videouri = videouri;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImguri() {
        return imguri;
    }

    public void setImguri(String imguri) {
        this.imguri = imguri;
    }

    public String getVideouri() {
        return videouri;
    }

    public void setVideouri(String videouri) {
        this.videouri = videouri;
    }
}
