package cn.ixrevel.guanaijiajia.bean;

/**
 * A banner of the recommend tab. ImagePagerAdapter shows toString() as the image URL.
 */
public class MyBanner {
    private int id;
    private String exercise_title;
    private String exercise_img;

    public int getId() {
        return id;
    }

    public String getExercise_title() {
        return exercise_title;
    }

    @Override
    public String toString() {
        return exercise_img;
    }
}
