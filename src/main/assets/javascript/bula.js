// Leaflet page (BulaWebView). Topics are <div class='topic' id='N'>, N = 0, 1, 2...
// The app calls PD.Bula.*; the page calls back AndroidInterface (BulaFragment's bridge).
var PD = PD || {};

PD.Bula = {
    topics: function () {
        return Array.prototype.slice.call(document.querySelectorAll('.topic'));
    },

    // The topic under the top of the view, or the first one.
    current: function () {
        var topics = PD.Bula.topics();
        var current = topics[0];
        topics.forEach(function (topic) {
            if (topic.offsetTop <= window.scrollY + 1) {
                current = topic;
            }
        });
        return current;
    },

    // Reports the topic at the top of the view and the fraction of it scrolled past.
    GetElementAtScrollPosition: function () {
        var topic = PD.Bula.current();
        if (!topic) {
            return;
        }
        var offset = (window.scrollY - topic.offsetTop) / Math.max(topic.offsetHeight, 1);
        AndroidInterface.elementWithOffset(String(topic.id), String(Math.max(offset, 0)));
    },

    Scroll: {
        ToTopic: function (id) {
            var topic = document.getElementById(String(id));
            if (topic) {
                window.scrollTo(0, topic.offsetTop);
            }
        },

        // Ids arrive as numbers, possibly written as 3.0.
        ToElementWithOffset: function (id, offset) {
            var topic = document.getElementById(String(parseInt(id, 10)));
            if (topic) {
                window.scrollTo(0, topic.offsetTop + offset * topic.offsetHeight);
            }
        },

        Next: function () {
            var topic = PD.Bula.current();
            var next = topic && topic.nextElementSibling;
            if (next) {
                window.scrollTo(0, next.offsetTop);
            }
        },

        // Back to the start of the current topic, or to the topic before when already there.
        Prev: function () {
            var topic = PD.Bula.current();
            if (!topic) {
                return;
            }
            var previous = topic.previousElementSibling;
            if (window.scrollY > topic.offsetTop + 1 || !previous) {
                window.scrollTo(0, topic.offsetTop);
            } else {
                window.scrollTo(0, previous.offsetTop);
            }
        }
    }
};

// A tapped table opens on its own screen, titled with its topic.
PD.Bula.topics().forEach(function (topic) {
    var title = topic.querySelector('.topic-header');
    Array.prototype.forEach.call(topic.querySelectorAll('table'), function (table) {
        table.addEventListener('click', function () {
            AndroidInterface.showTable(title ? title.textContent : '', table.outerHTML);
        });
    });
    if (title && AndroidInterface.isStickyHeadersEnabled()) {
        title.className += ' sticky';
    }
});
