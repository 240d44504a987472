/*
 * Sends saveStudentInfo twice through the method channel. The first call targets an existing file
 * whose content is longer; its bytes must end up exactly equal to the GBK encoding of the new
 * text. The second call targets a path under a folder that does not exist. The replies are
 * expected to be true, then false.
 */
package com.example.fingerprint_collection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** saveStudentInfo writes the content as GBK. */
@RunWith(RobolectricTestRunner.class)
public class SaveStudentInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesGbkOverAnOldFileAndAnswersFalseWhenItCannot() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        File file = folder.newFile("student.txt");
        // Longer than the new content, so a write that keeps the old tail fails the exact byte
        // comparison below.
        Files.write(file.toPath(), "an older and longer content".getBytes("GBK"));
        host.call("saveStudentInfo", "content", "张三,一年级", "path", file.getPath());
        assertArrayEquals("张三,一年级".getBytes("GBK"), Files.readAllBytes(file.toPath()));

        // The folders "no/such" are never created, so this file cannot be opened for writing.
        String missing = new File(folder.getRoot(), "no/such/folder.txt").getPath();
        host.call("saveStudentInfo", "content", "x", "path", missing);
        // One answer per call, in call order.
        assertEquals(List.of(true, false), host.answers);
    }
}
