/*
 * Plain data holder for one menu row: its title, link, target class and child songs, plus expanded
 * and enabled flags. Both flags start false, and the other fields stay null until their setters
 * are called. The children list is stored by reference, so later changes to it show here.
 */
package unnamed;

import java.util.ArrayList;

public class MenuEntry {

    private String title;
    private String link;
    private Class<?> targetClass;
    private ArrayList<Song> children;
    private boolean expanded = false;
    private boolean enabled = false;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public void setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public ArrayList<Song> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<Song> children) {
        this.children = children;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
