import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and the files of one extension
 */
public class MyFileFilter extends FileFilter
{
    private String extension;
    private String description;

    public MyFileFilter(String ext, String description_)
    {
        extension = ext;
        description = description_;
    }

    public boolean accept(File file)
    {
        return file.isDirectory() || file.getName().endsWith("." + extension);
    }

    public String getDescription()
    {
        return description;
    }
}
