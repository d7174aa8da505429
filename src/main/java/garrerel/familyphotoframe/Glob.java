package garrerel.familyphotoframe;

public class Glob {

    // folder under external storage that saved pictures go to
    public static String Edit_Folder_name = "FamilyPhotoFrame";
}
