package unnamed;

import java.util.ArrayList;

import org.weldabex.api.WFile;

public final class UploadStateEvent {
    public int state;
    public long momentId;
    public ArrayList<WFile> files;
}
