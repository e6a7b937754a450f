/*
 * Runs the fragment's saveSubjects on its own thread so the write does not block the caller.
 */
package com.rensavan.jokes.fragment;

class SubjectSaveThread extends Thread {
    final SubjectResponseHandler owner;

    SubjectSaveThread(SubjectResponseHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Same key that loadSubjects reads, so the next view creation finds this list.
        this.owner.fragment.saveSubjects("http://comics.example/mhindex.php");
    }
}
